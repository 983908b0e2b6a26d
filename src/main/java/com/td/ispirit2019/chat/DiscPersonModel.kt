/*
 * One member-list entry: the no-argument constructor keeps type "add" for the add tile, while the
 * four-argument one sets "user".
 */
package com.td.ispirit2019.chat

class DiscPersonModel {
    constructor(){}
    constructor(userName:String,userId:Int,useravatar:String,userSex:String){
        this.userName=userName
        this.userId=userId
        this.userAvatar=useravatar
        this.type="user"
        this.userSex=userSex
    }
    //是否被禁言
    var isDisable:Boolean=false
    var userName:String=""
    var userId:Int=0
    var userAvatar:String=""
    var userSex:String=""
    var type:String="add"
}
