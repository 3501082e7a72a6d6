package com.pg.domain;

public class FileInfo {
}
