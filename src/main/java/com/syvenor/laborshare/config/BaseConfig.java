/*
 * Declares an empty class with no fields or methods.
 */
package com.syvenor.laborshare.config;

public class BaseConfig {
}
