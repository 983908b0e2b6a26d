package com.td.ispirit_hw.data.dao

/**
 * 消息的数据访问对象 (DAO)。
 */
interface MessageDao
