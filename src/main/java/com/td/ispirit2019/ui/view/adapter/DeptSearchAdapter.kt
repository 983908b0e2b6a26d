/*
 * Declares an empty class with no members or behaviour.
 */
package com.td.ispirit2019.ui.view.adapter

class DeptSearchAdapter {
}
