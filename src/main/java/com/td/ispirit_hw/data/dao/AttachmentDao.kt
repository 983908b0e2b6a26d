package com.td.ispirit_hw.data.dao

/**
 * 附件的数据访问对象 (DAO)。
 */
interface AttachmentDao
