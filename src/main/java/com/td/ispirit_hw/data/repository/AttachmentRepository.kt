/*
 * Declares an attachment repository interface with no members, so an implementer has nothing to
 * provide.
 */
package com.td.ispirit_hw.data.repository

interface AttachmentRepository {
}
