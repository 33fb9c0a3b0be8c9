/*
 * Declares coroutine-only access to AlbumPictureEntity records keyed by Long ids: single and batch
 * inserts, lookup, path update, a per-id count, removal and a query bounded by start and end
 * times. Lookup returns a nullable entity, so callers must handle an unknown id.
 */
package com.calraro.storage.repository

import com.calraro.storage.entity.AlbumPictureEntity

interface AlbumPictureRepository {
    suspend fun getAllAlbumPicture(): List<AlbumPictureEntity>
    suspend fun insertAlbumPicture(albumPictureEntity: AlbumPictureEntity)
    suspend fun insertAlbumPictures(albumPictureEntities: List<AlbumPictureEntity>)
    suspend fun clearAlbumPicture()
    suspend fun getAlbumPictureFromId(id: Long): AlbumPictureEntity?
    suspend fun updateAlbumPicturePath(path: String, id: Long)
    suspend fun getAlbumPictureCountFromId(id: Long): Int
    suspend fun deleteAlbumPicture(id: Long)
    suspend fun logicDeleteAlbumPicture(id: Long)
    suspend fun getAlbumEntityListByTime(startTime: Long, endTime: Long): List<AlbumPictureEntity>
}
