/*
 * Builds the attachment repository on first access by handing the shared Room database's
 * attachment DAO to AttachmentRepositoryImpl.
 */
package com.td.ispirit_hw.data

import android.content.Context
import com.td.ispirit_hw.data.repository.AttachmentRepository
import com.td.ispirit_hw.data.repository.impl.AttachmentRepositoryImpl

/**
 * 应用数据容器类，实现了 AppContainer 接口，用于管理应用中的依赖项。
 *
 * 这个类通常用于初始化和提供应用的数据仓库（如附件仓库）。
 */
class AppDataContainer(
    private val context: Context
) : AppContainer {

    /**
     * 通过延迟初始化（lazy）创建附件仓库实例。
     *
     * 这个仓库对象是线程安全的，在第一次访问时被初始化。
     * 数据库实例是通过 AppDatabase.getDatabase(context) 获取的，
     * 并通过它获得 Dao 对象，用于执行数据库操作。
     */
    override val attachmentRepository: AttachmentRepository by lazy {
        // getDatabase reuses one process-wide instance, so this context is used only if no
        // database exists yet.
        AttachmentRepositoryImpl(AppDatabase.getDatabase(context).getAttachmentDao())
    }
}
