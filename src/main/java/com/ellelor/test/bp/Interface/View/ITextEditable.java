/*
 * Lets an object's text be replaced through a single setter.
 */
package com.ellelor.test.bp.Interface.View;

public interface ITextEditable {

    public void setText(String text);
}
