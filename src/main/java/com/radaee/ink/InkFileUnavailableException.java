/*
 * Checked IOException subtype for an ink file that cannot be reached right now. It carries a
 * message and a cause.
 */
package com.radaee.ink;

import java.io.IOException;

/**
 * 笔迹文件当前无法访问时抛出的异常。
 */
public final class InkFileUnavailableException extends IOException {


    public InkFileUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
