/*
 * Holds one mentioned member; userSpan is its exact "@name " text.
 */
package com.td.ispirit2019.widget

class AtEntity(var userId:Int, var userName:String, var userDeptId:Int) {
    var userSpan = ""
}
