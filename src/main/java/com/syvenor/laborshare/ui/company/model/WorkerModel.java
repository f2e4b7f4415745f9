/*
 * Declares an empty model class with no fields or methods.
 */
package com.syvenor.laborshare.ui.company.model;

public class WorkerModel {
}
