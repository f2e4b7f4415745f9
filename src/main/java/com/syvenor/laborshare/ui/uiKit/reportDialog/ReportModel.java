/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.syvenor.laborshare.ui.uiKit.reportDialog;

public class ReportModel {
}
