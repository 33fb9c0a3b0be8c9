/*
 * Wraps the AlbumPictureDao from the LocationDataBase singleton behind AlbumPictureRepository, and
 * each suspend method makes one DAO call through runOnIO inside runCatching. Failures are logged
 * at debug level through Timber under one shared tag and are never rethrown. Reads fall back to an
 * empty list, null or 0, and writes simply return. Callers therefore cannot tell a failed write
 * from a successful one, or a failed query from an empty result.
 */
package com.calraro.storage.repository.impl

import android.content.Context
import com.calraro.extension.runOnIO
import com.calraro.storage.dao.AlbumPictureDao
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.AlbumPictureEntity
import com.calraro.storage.repository.AlbumPictureRepository
import timber.log.Timber

class AlbumPictureImpl(context: Context) : AlbumPictureRepository {

    /**
     * Fetched once at construction from getInstance(context), and every method below reuses this
     * same DAO.
     */
    private val dao: AlbumPictureDao = LocationDataBase.getInstance(context).albumPictureDao()

    /**
     * On any exception this returns emptyList(), so an empty result means either no rows or a
     * failed query.
     */
    override suspend fun getAllAlbumPicture(): List<AlbumPictureEntity> {
        return runCatching {
            runOnIO {
                dao.getAllAlbumPicture()
            }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:AlbumPictureImpl").d("getAllAlbumPicture error :${it.message}")
        }.getOrDefault(emptyList())
    }

    /**
     * getOrNull makes a failure return null, the same value a lookup that finds no row would give.
     */
    override suspend fun getAlbumPictureFromId(id: Long): AlbumPictureEntity? {
        return runCatching {
            runOnIO {
                dao.getAlbumPictureFromId(id)
            }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:AlbumPictureImpl").d("getAlbumPictureFromId error :${it.message}")
        }.getOrNull()
    }

    /**
     * A failure yields 0, which is indistinguishable from an id that has no pictures.
     */
    override suspend fun getAlbumPictureCountFromId(id: Long): Int {
        return runCatching {
            runOnIO {
                dao.getAlbumPictureCountFromId(id)
            }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:AlbumPictureImpl").d("getAlbumPictureCountFromId error :${it.message}")
        }.getOrDefault(0)
    }

    /**
     * The Result is discarded, so a failed insert is only visible in the debug log.
     */
    override suspend fun insertAlbumPicture(albumPictureEntity: AlbumPictureEntity) {
        runCatching {
            runOnIO {
                dao.insertAlbumPicture(albumPictureEntity)
            }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:AlbumPictureImpl").d("insertAlbumPicture error :${it.message}")
        }
    }

    override suspend fun insertAlbumPictures(list: List<AlbumPictureEntity>) {
        runCatching {
            runOnIO {
                dao.insertAlbumPictures(list)
            }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:AlbumPictureImpl").d("insertAlbumPictures error :${it.message}")
        }
    }

    /**
     * Arguments go to the DAO in the same path-then-id order; the log text says
     * updateAlbumPicture, so search logs by that name.
     */
    override suspend fun updateAlbumPicturePath(path: String, id: Long) {
        runCatching {
            runOnIO {
                dao.updateAlbumPicturePath(path, id)
            }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:AlbumPictureImpl").d("updateAlbumPicture error :${it.message}")
        }
    }

    override suspend fun deleteAlbumPicture(id: Long) {
        runCatching {
            runOnIO {
                dao.deleteAlbumPicture(id)
            }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:AlbumPictureImpl").d("deleteAlbumPicture error :${it.message}")
        }
    }

    /**
     * Takes the same id as deleteAlbumPicture, and which rows change is decided entirely by the
     * DAO query.
     */
    override suspend fun logicDeleteAlbumPicture(id: Long) {
        runCatching {
            runOnIO {
                dao.logicDeleteAlbumPicture(id)
            }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:AlbumPictureImpl").d("logicDeleteAlbumPicture error :${it.message}")
        }
    }

    override suspend fun clearAlbumPicture() {
        runCatching {
            runOnIO {
                dao.clearAlbumPicture()
            }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:AlbumPictureImpl").d("clearAlbumPicture error :${it.message}")
        }
    }

    /**
     * Both bounds are passed straight through, so whether they are inclusive depends on the DAO
     * query, and failures give an empty list.
     */
    override suspend fun getAlbumEntityListByTime(startTime: Long, endTime: Long): List<AlbumPictureEntity> {
        return runCatching {
            runOnIO {
                dao.getAlbumEntityListByTime(startTime, endTime)
            }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:AlbumPictureImpl").d("getAlbumEntityListByTime error :${it.message}")
        }.getOrDefault(emptyList())
    }
}
