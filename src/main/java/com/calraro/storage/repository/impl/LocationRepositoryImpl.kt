/*
 * Routes every location, sports-type and export request of the app to DAOs from LocationDataBase,
 * moving the DAO work onto the IO dispatcher through runOnIO or withContext(Dispatchers.IO). The
 * global flag LocationDataBase.isCompleteUpdate, read on every call, decides whether point writes,
 * lookups and counts go to the old store (dao) or the new one (newDao). Many newer queries,
 * exports and deletes use newDao only. update() copies the old points into newDao one day at a
 * time through UpdateProcessor and sets the flag once every day is done. Delete methods log their
 * failures instead of throwing.
 */
package com.calraro.storage.repository.impl

import android.content.Context
import com.calraro.extension.imTime
import com.calraro.extension.runOnIO
import com.calraro.storage.UpdateProcessor
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.GPXEntity
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.QueryDialogBasicInfo
import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.entity.TodayLocationEntity
import com.calraro.storage.model.BaseLocationEntity
import com.calraro.storage.model.MLatLng
import com.calraro.storage.model.toLocation
import com.calraro.storage.repository.LocationRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Every DAO is taken from LocationDataBase.getInstance(context) when the repository is built, so
 * all the fields below exist before any method runs.
 */
class LocationRepositoryImpl(context: Context) : LocationRepository {
    private val dao = LocationDataBase.getInstance(context).locationDao()
    /**
     * Marked internal rather than private, so code in the same module can reach the new point DAO
     * directly.
     */
    internal val newDao = LocationDataBase.getInstance(context).newLocationDao()
    private val todayLocationDao = LocationDataBase.getInstance(context).todayLocationDao()
    private val typeDao = LocationDataBase.getInstance(context).sportsTypeDao()
    private val tripDao = LocationDataBase.getInstance(context).tripDao()
    private val dateDao = LocationDataBase.getInstance(context).dateDao()
    private val sportsDao = LocationDataBase.getInstance(context).sportsLocationDao()
    private val sportsInfoDao = LocationDataBase.getInstance(context).sportsInfoDao()
    /**
     * A single processor serves every update() call, which is why update() resets it before each
     * day's batch.
     */
    private val updateProcessor=UpdateProcessor()


    override suspend fun insertPoint(locationEntity: LocationEntity) {
        // The flag is read inside the IO block at call time, so a point written just after
        // migration finishes already lands in newDao; before that it is converted with
        // toOldLocation().
        runOnIO {
            if(LocationDataBase.isCompleteUpdate){
                newDao.addPoint(locationEntity)
            }else{
                dao.addPoint(locationEntity.toOldLocation())
            }
        }
    }

    override suspend fun insertPoints(list: List<LocationEntity>){
        runOnIO {
            if(LocationDataBase.isCompleteUpdate){
                newDao.insertPoints(list)
            }else{
                dao.insertPoints(list.map { it.toOldLocation() })
            }
        }
    }


    override suspend fun getAllPointByTime(time: Long): List<LocationEntity> {
        // Reads newDao whatever the flag says, so before migration completes this returns only
        // what has already been copied; getOriginalPoints is the flag-aware variant.
        return runOnIO{newDao.queryPointByTime(time)}
    }

    override suspend fun queryLocationById(id: Long): BaseLocationEntity? {
        // Returns BaseLocationEntity so that both the old and the new entity types fit the same
        // result; null when nothing matches.
        return runOnIO {
            if(!LocationDataBase.isCompleteUpdate){
                dao.queryLocationById(id)
            }else{
               newDao.queryLocationById(id)
            }
        }
    }

    override suspend fun queryDates(): List<Long> {
        return runOnIO {
            if(!LocationDataBase.isCompleteUpdate){
                dao.queryDates()
            }else{
                newDao.queryDates()
            }
        }
    }

    override suspend fun queryLocationByPosition(latLng: MLatLng): BaseLocationEntity? {
        return runOnIO {
            if(!LocationDataBase.isCompleteUpdate){
                // Latitude and longitude go to the DAO as two separate values rather than as an
                // MLatLng.
                dao.queryLocationInfoByLatLng(latLng.latitude,latLng.longitude)
            }else{
                newDao.queryLocationInfoByLatLng(latLng.latitude,latLng.longitude)
            }

        }
    }
    /**
     * Not suspend and not moved to IO; both this Flow and queryPointToday below always read the
     * old dao, regardless of isCompleteUpdate.
     */
    override fun queryPointTodayAsFlow(): Flow<List<TodayLocationEntity>> = dao.queryPointTodayAsFlow()
    override suspend fun queryPointToday(): List<TodayLocationEntity>{
        return runOnIO{dao.queryPointToday()}
    }
    /**
     * Like insertPoint, this writes to the new table once the migration is complete, else to the old one.
     */
    override suspend fun updatePoint(location: LocationEntity)  = runOnIO{
        if(LocationDataBase.isCompleteUpdate){
            // The new DAO only takes lists, so the single point is wrapped in a one-element list.
            newDao.updatePoints(listOf(location))
        }else{
            dao.updatePoint(location.toOldLocation())
        }
    }

    override suspend fun clearTodayData() = runOnIO{todayLocationDao.clearData()}

    override suspend fun getTodayLocation(): Flow<List<TodayLocationEntity>>{
        // runOnIO covers only the call that returns the Flow from todayLocationDao.
        return runOnIO{todayLocationDao.queryLocation()}
    }

    override suspend fun insertTodayLocation(entity: TodayLocationEntity): Long{
         // Returns the Long produced by todayLocationDao.insertLocation.
         return runOnIO{todayLocationDao.insertLocation(entity)}
    }

    override suspend fun getAllType(): List<SportsTypeEntity> {
        return runOnIO{typeDao.getAllType()}
    }

    override suspend fun getSelectedSportTypes(): List<SportsTypeEntity> {
        return runOnIO {typeDao.getUseType()  }
    }
    override suspend fun selectSportsTypeList(list: List<SportsTypeEntity>){
        runOnIO{
            // The DAO result is only logged; callers get nothing back.
            val i = typeDao.selectTypeList(list)
            Timber.tag("selectSportsTypeList").d("更新 :$i")
        }
    }

    override suspend fun updateSportsItem(sportItem: SportsTypeEntity, oldTitle: String) {
        runOnIO{
            // The row is matched by oldTitle while sportItem carries the new icon, color and
            // title, so renaming works by passing the previous title here.
            val i = typeDao.updateSportsItem(sportItem.icon,sportItem.color,sportItem.title,oldTitle)
            Timber.tag("updateSportsItem").d("更新 :$i")
        }
    }
    override suspend fun insertCustomType(typeEntity: SportsTypeEntity) {
        runOnIO{
            val i = typeDao.insertTypes(listOf(typeEntity))
            Timber.tag("insertCustomType").d("更新 :$i")
        }
    }

    override suspend fun deleteInfoBySportsType(typeEntity: SportsTypeEntity) {
        runOnIO {
            // Removes the type row first, then the sports info rows stored under the same title,
            // as two separate DAO calls.
            typeDao.deleteSportsItemByPrimary(typeEntity.title)
            sportsInfoDao.deleteSportsInfoBySportsType(typeEntity.title)
            Timber.tag("deleteInfoBySportsType").d("删除完毕")
        }
    }

    override suspend fun getSportsLocations(type: SportsType): List<BaseLocationEntity> {
        // Before migration the old query is used; afterwards getAllSportsLocationsV2 reads the new
        // data for the same SportsType.
        return runOnIO { if(!LocationDataBase.isCompleteUpdate){
            sportsDao.getAllSportsLocations(type)
        }else sportsDao.getAllSportsLocationsV2(type) }
    }

    override suspend fun getOriginalPoints(day: Long): List<BaseLocationEntity> {
        return runOnIO { if(LocationDataBase.isCompleteUpdate){
            newDao.queryPointByTime(day)
        }else dao.queryPointByTime(day) }
    }

    override suspend fun getExportPoints(): List<LocationEntity> {
        // Old export rows are mapped with toLocation(), so callers receive LocationEntity
        // whichever store is active.
        return withContext(Dispatchers.IO){
             if(LocationDataBase.isCompleteUpdate){
                 newDao.getExportPoints()
             }else  dao.getExportPoints().map {
                it.toLocation()
            }
        }
    }

    override suspend fun getExportGPXPoints(): List<GPXEntity>{
         return withContext(Dispatchers.IO){
            // GPX and geo-time exports read newDao only, whatever the flag says.
            newDao.getExportGPXPoints()
        }
    }

    override suspend fun getExportPointsByGeoTime(start: Long, end: Long): List<LocationEntity>{
        return withContext(Dispatchers.IO){
            newDao.getExportPointsByGeoTime(start,end)
        }    }


    override suspend fun getCountsByDay(time: Long): Int {
        // Counts for one day come from whichever store the flag currently selects.
        return runOnIO{ if(!LocationDataBase.isCompleteUpdate){
            dao.getCountsByDay(time)
        }else newDao.getCountsByDay(time)}
    }

    override suspend fun queryAllPointsPage(
        startTime: Long,
        endTime: Long,
        startAltitude: Int,
        endAltitude: Int,
        lastId: Long,
        limit: Int
    ): List<LocationEntity> {
        // One overload pages with lastId and altitude bounds; the one below pages by offset over
        // the time range only. Both read newDao.
        return runOnIO {newDao.queryAllPointsPage(startTime,endTime,startAltitude,endAltitude, lastId,limit)  }
    }

    override suspend fun queryAllPointsPage(
        startTime: Long,
        endTime: Long,
        offset: Int,
        limit: Int
    ): List<LocationEntity> {
        return runOnIO{newDao.queryAllPointsPage(startTime,endTime,offset, limit)}

    }
    override suspend fun selectPointsByGroupTimeRange(
        startTime: Long,
        endTime: Long
    ): List<LocationEntity> {
        return runOnIO{newDao.selectPointsByGroupTimeRange(startTime, endTime)}
    }
    override suspend fun queryPointsPage(
        start: Long,
        end: Long,
        offset: Int
    ): List<LocationEntity> {
        return runOnIO {
            newDao.queryPointsByPage(start,end,offset)
        }
    }

    override suspend fun getCounts(): Int {
        // The count with no arguments checks the flag; the range and altitude overload below
        // always counts newDao.
        return runOnIO { if(!LocationDataBase.isCompleteUpdate){
            dao.getCounts()
        }else newDao.getCounts() }
    }

    override suspend fun getCounts(
        startTime: Long,
        endTime: Long,
        startAltitude: Int,
        endAltitude: Int
    ): Int {
        return runOnIO {newDao.getCounts(startTime,endTime,startAltitude,endAltitude)  }
    }

    override suspend fun queryFirstDay(): Long? {
        // Nullable because the DAO may return no first day; queryFirstPointTime below is a
        // separate DAO query with the same nullable result.
        return runOnIO{newDao.getFirstDayTime()  }
    }

    override suspend fun queryDialogBasicInfo(): QueryDialogBasicInfo {
        return runOnIO{newDao.queryDialogRange()  }

    }

    override suspend fun queryFirstPointTime(): Long? {
        return runOnIO { newDao.getFirstPointTime() }
    }



    // Migrates the old table into the new one day by day, starting at dates[index].
    override suspend fun update(dates: List<Long>, index: Int) {
        // Runs on the caller's dispatcher; there is no runOnIO around the DAO calls in this
        // method.
        Timber.tag("LocationUpdate").d("update dates size：${dates.size} $index")

        // Base case: for dates of size 3 called with index 0, days 0, 1 and 2 are copied, and the
        // call with index 3 sets the flag. An empty list sets it on the first call.
        if(index>=dates.size) {
             LocationDataBase.isCompleteUpdate = true
            return
        }

        val currentDate = dates[index]
        Timber.tag("LocationUpdate").d("time：${currentDate.imTime()}")

        // Points are sorted by time before processing, so the processor always sees each day in
        // chronological order.
        val list = dao.queryPointByTime(currentDate).sortedBy { it.time }

        Timber.tag("LocationUpdate").d("list：${list.size} ${dao.getCounts()}")

        // Clears any state left in the shared processor from the previous day.
        updateProcessor.reset()
        val new = updateProcessor.process(list)

        Timber.tag("LocationUpdate").d("new：${new.size}")

        // Processor output is converted to LocationEntity, the type newDao.insertPoints takes.
        val result = new.map { it.toLocation() }
        newDao.insertPoints(result)
        // Recorded only after the day's insert returns, so it names the last day whose points
        // reached newDao.
        LocationDataBase.processedDayTime = currentDate
        // One nested call per day; an exception anywhere leaves isCompleteUpdate false and
        // propagates to the caller.
        update(dates, index + 1)
    }

    override suspend fun getPointsByLocateType(
        startTime: Long,
        endTime: Long,
        startAltitude: Int?,
        endAltitude: Int?,
        locateType: Int
    ): List<LocationEntity> {
       return runCatching {
            runOnIO {
                // The altitude filter applies only when both bounds are non-null; if either is
                // null, only time and locate type filter.
                if(startAltitude != null && endAltitude != null){
                    newDao.getPointsByLocateTypeGeoAlt(startTime,endTime,startAltitude,endAltitude,locateType)
                }else newDao.getPointsByLocateTypeGeo(startTime,endTime,locateType)
            }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:LocationRepositoryImpl").d("getPointsByLocateType error :${it.message}")
        }.getOrDefault(emptyList<LocationEntity>())
    }

    override suspend fun selectPointByLocateTypeAndGroupTime(
        start: Long,
        end: Long,
        locateType: Int
    ): List<LocationEntity> {
        return runCatching {
            runOnIO { newDao.selectPointByLocateTypeAndGroupTime(start,end,locateType) }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:LocationRepositoryImpl").d("selectPointByLocateTypeAndGroupTime error :${it.message}")
        }.getOrDefault(emptyList<LocationEntity>())
    }

    override suspend fun deletePointByLocateTypeAndGeoTime(locateType: Int, start: Long, end: Long) {
        // The delete methods from here on log failures and return normally; the caller gets no
        // signal that nothing was deleted.
        runCatching {
            runOnIO { newDao.deletePointByLocateTypeAndGeoTime(locateType,start,end) }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:LocationRepositoryImpl").d("deletePointsByLocateTypeAndGeoTime error :${it.message}")
        }
    }

    override suspend fun deletePoint(locationEntity: LocationEntity) {
        runCatching {
            runOnIO { newDao.deletePoint(locationEntity) }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:LocationRepositoryImpl").d("deletePoint error :${it.message}")
        }
    }

    override suspend fun deletePoints(list: List<LocationEntity>) {
        runCatching {
            runOnIO { newDao.deletePoints(list) }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:LocationRepositoryImpl").d("deletePoints error :${it.message}")
        }
    }

    override suspend fun deletePointById(id: Long) {
        runCatching {
            runOnIO { newDao.deletePointById(id) }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:LocationRepositoryImpl").d("deletePointById error :${it.message}")
        }
    }

    override suspend fun deletePointByTimeRange(startTime: Long, endTime: Long) {
        runCatching {
            runOnIO { newDao.deletePointByTimeRange(startTime,endTime) }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:LocationRepositoryImpl").d("deletePointByGeo error :${it.message}")
        }
    }

    override suspend fun deletePointByGroupTime(time: Long) {
        runCatching {
            runOnIO { newDao.deletePointsByGroupTime(time) }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:LocationRepositoryImpl").d("deletePointByGroupTime error :${it.message}")
        }
    }

    override suspend fun selectPoint(start: Long, end: Long): Int {
       // Returns the Int from newDao.selectPoint without changing it.
       return runOnIO { newDao.selectPoint(start,end) }
    }

    override suspend fun updatePoints(locations: List<LocationEntity>) {
        runOnIO { newDao.updatePoints(locations) }
    }

    override suspend fun queryPoints(offset: Int): List<LocationEntity> {
        return runOnIO { newDao.queryPoints(offset) }
    }

    override suspend fun queryPointDayTimeById(id: Long): MutableList<LocationEntity> {
       return runOnIO { newDao.queryPointDayTimeById(id) }
    }

    override suspend fun selectPointByTimeRange(startTime: Long,endTime: Long): List<LocationEntity> {
       return runOnIO { newDao.selectPointByTimeRange(startTime,endTime)}
    }

    override suspend fun cleanData(cleanSport: Boolean, cleanAll: Boolean){
        // Runs on the caller's dispatcher. cleanSport alone clears sports info only; cleanAll also
        // clears types, newDao points, trips and dates. With both true, sports info is cleared
        // twice. The old dao and todayLocationDao are never touched.
        if(cleanSport) sportsInfoDao.clearSportsInfo()
        if(!cleanAll) return
        typeDao.cleanTable()
        sportsInfoDao.clearSportsInfo()
        newDao.clear()
        tripDao.cleanTable()
        dateDao.clearDates()
    }
}
