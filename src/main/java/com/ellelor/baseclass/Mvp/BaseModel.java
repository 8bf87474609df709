/*
 * Interface for models, requiring only a close method with no result.
 */
package com.ellelor.baseclass.Mvp;

public interface BaseModel {
    void close();
}
