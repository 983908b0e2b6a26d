package com.td.ispirit_hw.data

import com.td.ispirit_hw.data.repository.AttachmentRepository

/**
 * 应用容器接口，定义了应用的依赖容器，通常用于管理应用的数据提供者或仓库。
 *
 * 该接口提供了对应用中各个数据仓库的访问，如附件仓库等。
 */
interface AppContainer {
    /**
     * 附件仓库，负责管理附件数据的获取和存储。
     *
     * 该成员代表应用中的附件数据仓库，提供了附件的访问和操作功能。
     */
    val attachmentRepository: AttachmentRepository
}
