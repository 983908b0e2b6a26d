/*
 * Implements AttachmentRepository, holding the AttachmentDao given at construction.
 */
package com.td.ispirit_hw.data.repository.impl

import com.td.ispirit_hw.data.dao.AttachmentDao
import com.td.ispirit_hw.data.repository.AttachmentRepository

class AttachmentRepositoryImpl(private val attachmentDao: AttachmentDao) : AttachmentRepository {

}
