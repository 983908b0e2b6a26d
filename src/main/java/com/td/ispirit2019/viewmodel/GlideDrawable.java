/*
 * Empty class with no fields, constructors or methods beyond the implicit default.
 */
package com.td.ispirit2019.viewmodel;

public class GlideDrawable {
}
