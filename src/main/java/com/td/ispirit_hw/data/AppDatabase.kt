/*
 * Declares the Room database and hands out one shared instance through getDatabase, built lazily
 * with double-checked locking and named by getMMKVString("db_name").
 */
package com.td.ispirit_hw.data

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.td.core.ext.getMMKVString
import com.td.ispirit_hw.data.dao.AttachmentDao
import com.td.ispirit_hw.data.dao.MessageDao

/**
 * Room 数据库类，负责提供数据库的访问。
 *
 * 此类继承自 RoomDatabase，并提供数据库操作所需的 DAO（数据访问对象）。
 */
abstract class AppDatabase : RoomDatabase() {

    /**
     * 获取与消息相关的数据库操作对象。
     *
     * @return 返回 DAO 对象的实例，用于执行消息表的数据库操作。
     */
    abstract fun getMessageDao(): MessageDao
    abstract fun getAttachmentDao(): AttachmentDao

    companion object {
        /**
         * Volatile makes a write by one thread visible to another thread's unlocked first read in
         * getDatabase.
         */
        @Volatile
        private var Instance: AppDatabase? = null

        /**
         * 获取数据库实例。如果实例尚未创建，则创建它。
         * 使用单例模式确保只创建一次数据库实例。
         *
         * @param context 当前应用的上下文，用于创建数据库。
         * @return 返回 AppDatabase 数据库实例。
         */
        fun getDatabase(context: Context): AppDatabase {
            return Instance ?: synchronized(this) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a database.
                Instance ?: Room.databaseBuilder(
                    context,
                    AppDatabase::class.java,
                    getMMKVString("db_name")
                )
                    .build()  // 创建数据库实例
                    .also { Instance = it }  // 将创建的实例赋值给 Instance
            }
        }
    }
}
