/*
 * Declares an empty class, without fields, constructors or methods.
 */
package com.zallavia.query.util;

public class BackupFileQueryElement {
}
