/*
 * Implements SegmentRepository by passing each call to the SegmentCacheDao from LocationDataBase,
 * running every DAO call inside runOnIO. Most methods wrap that call in runCatching and log the
 * exception message at debug level under a per-method Timber tag. They then return an empty list
 * or return normally, so callers cannot tell a failure from an empty result or a finished write.
 * getCounts, getSegmentPageInfo and cleanTable have no wrapper, so their exceptions reach the
 * caller.
 */
package com.calraro.storage.repository.impl

import android.content.Context
import com.calraro.extension.runOnIO
import com.calraro.storage.dao.SegmentCacheDao
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.SegmentCache
import com.calraro.storage.repository.SegmentRepository
import timber.log.Timber

class SegmentCacheImpl(context: Context) : SegmentRepository {

    /**
     * Obtained once at construction and shared by every method below; the class keeps no other
     * state.
     */
    private val dao: SegmentCacheDao = LocationDataBase.getInstance(context).segmentCacheDao()

    /**
     * A failed query yields emptyList() through getOrDefault, the same result as a table with no
     * rows.
     */
    override suspend fun getAllSegment(): List<SegmentCache> {
        return runCatching {
            runOnIO {
                dao.getAllSegment()
            }
        }.onFailure {
            Timber.tag("SegmentCacheImpl:getAllSegment").d("getAllTrips error :" + it.message)
        }.getOrDefault(emptyList())
    }

    /**
     * Failures are logged and swallowed, so the caller gets no signal that the row was not
     * written.
     */
    override suspend fun insertSegment(segment: SegmentCache) {
        runCatching {
            runOnIO {
                dao.insertSegment(segment)
            }
        }.onFailure {
            Timber.tag("SegmentCacheImpl:insertSegment").d("insertSegment error :" + it.message)
        }
    }

    override suspend fun insertSegments(list: List<SegmentCache>) {
        runCatching {
            runOnIO {
                dao.insertSegments(list)
            }
        }.onFailure {
            Timber.tag("SegmentCacheImpl:insertSegments").d("insertSegments error :" + it.message)
        }
    }

    override suspend fun updateSegment(segment: SegmentCache) {
        runCatching {
            runOnIO {
                dao.updateSegment(segment)
            }
        }.onFailure {
            Timber.tag("SegmentCacheImpl:updateSegment").d("updateSegment error :" + it.message)
        }
    }

    override suspend fun deleteSegment(segment: SegmentCache) {
        runCatching {
            runOnIO {
                dao.deleteSegment(segment)
            }
        }.onFailure {
            Timber.tag("SegmentCacheImpl:deleteSegment").d("deleteSegment error :" + it.message)
        }
    }

    /**
     * Unlike the list queries, a DAO failure here is not caught and propagates to the caller.
     */
    override suspend fun getCounts(): Int {
        return runOnIO {
            dao.getCounts()
        }
    }

    override suspend fun getSegmentByRange(beginTime: Long, endTime: Long): List<SegmentCache> {
        return runCatching {
            runOnIO {
                dao.getSegmentByRange(beginTime, endTime)
            }
        }.onFailure {
            Timber.tag("SegmentCacheImpl:getSegmentByRange")
                .d("getSegmentByRange error :" + it.message)
        }.getOrDefault(emptyList())
    }

    /**
     * limit and offset are passed unchanged, and errors propagate, so a failed page is never
     * mistaken for an empty last page.
     */
    override suspend fun getSegmentPageInfo(limit: Int, offset: Int): List<SegmentCache> {
        return runOnIO {
            dao.getSegmentPageInfo(limit, offset)
        }
    }

    /**
     * Returns emptyList() on failure, so an empty result does not prove that nothing matches the
     * beginTime to endTime range.
     */
    override suspend fun getReduplication(beginTime: Long, endTime: Long): List<SegmentCache> {
        return runCatching {
            runOnIO {
                dao.getReduplication(beginTime, endTime)
            }
        }.onFailure {
            Timber.tag("SegmentCacheImpl:getReduplication")
                .d("getReduplication error :" + it.message)
        }.getOrDefault(emptyList())
    }

    override suspend fun deleteReduplication(beginTime: Long, endTime: Long) {
        runCatching {
            runOnIO {
                dao.deleteReduplication(beginTime, endTime)
            }
        }.onFailure {
            Timber.tag("SegmentCacheImpl:deleteReduplication")
                .d("deleteReduplication error :" + it.message)
        }
    }

    /**
     * No runCatching here, so a failed clear throws to the caller rather than being logged.
     */
    override suspend fun cleanTable() {
        return runOnIO {
            dao.cleanTable()
        }
    }
}
