/*
 * A Binding whose one method takes an argument array and returns a single object.
 */
package com.dokar.quickjs.binding;

public interface FunctionBinding extends Binding {

    Object invoke(Object[] args);

}
