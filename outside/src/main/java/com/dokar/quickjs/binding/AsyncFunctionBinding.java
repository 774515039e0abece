/*
 * A marker subtype of Binding that declares no members of its own.
 */
package com.dokar.quickjs.binding;

public interface AsyncFunctionBinding extends Binding {

}
