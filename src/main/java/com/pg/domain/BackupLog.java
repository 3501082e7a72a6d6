/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.pg.domain;

public class BackupLog {
}
