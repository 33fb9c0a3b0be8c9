/*
 * Room access to the album table with soft deletion. logicDeleteAlbumPicture sets is_delete to 1,
 * and every read filters on is_delete=0, so a logically deleted picture drops out of lists, id
 * lookups, time ranges and counts while its row stays in the table. deleteAlbumPicture and
 * clearAlbumPicture remove rows outright.
 */
package com.calraro.storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.calraro.storage.entity.AlbumPictureEntity

@Dao
interface AlbumPictureDao {
    @Insert
    suspend fun insertAlbumPicture(albumPictureEntity: AlbumPictureEntity)
    @Insert
    suspend fun insertAlbumPictures(list: List<AlbumPictureEntity>)
    @Query("select * from album where is_delete=0")
    suspend fun getAllAlbumPicture(): List<AlbumPictureEntity>

    @Query("update album set is_delete=1 where id = :id")
    suspend fun logicDeleteAlbumPicture(id: Long)
    @Query("update album set url=:path where id=:id")
    suspend fun updateAlbumPicturePath(path:String,id:Long)

    @Query("delete from album where id=:id")
    suspend fun deleteAlbumPicture(id: Long)
    @Query("select * from album where id = :id and is_delete=0")
    suspend fun getAlbumPictureFromId(id: Long): AlbumPictureEntity?
    @Query("delete from album")
    suspend fun clearAlbumPicture()

    /**
     * BETWEEN is inclusive at both ends, so a picture whose time equals startTime or endTime is
     * returned.
     */
    @Query("select * from album where is_delete=0 and time between :startTime and :endTime")
    suspend fun getAlbumEntityListByTime(startTime:Long,endTime:Long):List<AlbumPictureEntity>

    @Query("SELECT count(*) FROM album where id=:id and is_delete=0")
    suspend fun getAlbumPictureCountFromId(id: Long) : Int
}
