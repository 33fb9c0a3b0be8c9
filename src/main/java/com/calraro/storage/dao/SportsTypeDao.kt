/*
 * Room access to sports_type_table: reads ordered by id, updates that find rows by title, inserts,
 * and clean-up of rows that share a title. Nearly every update matches on title rather than id. So
 * after updateSportsItem renames a row, later calls must pass the new title, and an update changes
 * every row that carries that title. insertTypes builds on getAllType and insertCustomType to add
 * only titles that are not yet stored.
 */
package com.calraro.storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.SportsTypeEntity

@Dao
interface SportsTypeDao {
    @Query("SELECT * FROM sports_type_table ORDER BY id ASC")
    suspend fun getAllType(): List<SportsTypeEntity>

    /**
     * Rows titled '不限' are returned even when their isUse is false.
     */
    @Query("SELECT * FROM sports_type_table WHERE isUse= 1 OR title= '不限' ORDER BY id ASC")
    suspend fun getUseType(): List<SportsTypeEntity>

    @Query("SELECT * FROM sports_type_table WHERE title= '不限'")
    suspend fun getTypeList(): List<SportsTypeEntity>


    @Query("DELETE FROM sports_type_table")
    suspend fun cleanTable()

    @Insert
    suspend fun insertCustomType(typeEntity: SportsTypeEntity): Long

    /**
     * 更新运动loag及动画颜色
     */
    @Query("UPDATE sports_type_table SET icon= :icon, colorSlider= :colorSlider, titleColor= :color WHERE title= :type")
    suspend fun updateTabColor(type: SportsType, icon: String, colorSlider: Float, color: Int)

    /**
     * 展示改变运动状态
     */
    @Query("UPDATE sports_type_table SET icon= :icon, titleColor= :color, title= :title WHERE title= :oldTitle")
    suspend fun updateSportsItem(icon: String, color: Int, title: String, oldTitle: String)

    /**
     * 更新运动类型内容
     */
    @Query("UPDATE sports_type_table SET isUse= :isUse WHERE title = :title")
    suspend fun updateIsUse(title: String, isUse: Boolean)


    /**
     * 修改类型图标及颜色
     */
    @Query("UPDATE sports_type_table SET icon= :icon, titleColor = :color WHERE title = :title")
    suspend fun updateType(title: String, icon: String, color: Int)

    suspend fun insertTypes(list: List<SportsTypeEntity>){
        val allTypes = getAllType().toMutableList()
        list.forEach { type ->
            // 检查是否已存在相同title的记录
            val exists = allTypes.any { it.title == type.title }
            if (!exists) {
                insertCustomType(type)
                allTypes.add(type)
            }
        }
    }

    /**
     * 删除重复标题，只保留每个标题 id 最大的记录
     */
    @Query("DELETE FROM sports_type_table WHERE id NOT IN (SELECT MAX(id) FROM sports_type_table GROUP BY title)")
    suspend fun deleteDuplicateTitles()

    /**
     * 是否存在 id 更小的同名类型
     */
    @Query("SELECT COUNT(*) > 0 FROM sports_type_table WHERE title = :title AND id < :id")
    suspend fun existsTitle(title: String, id: Long): Boolean

    /**
     * 批量更新类型，返回更新的行数
     */
    @Update
    suspend fun selectTypeList(list: List<SportsTypeEntity>): Int

    /**
     * Removes every row with this title, not a single row by id.
     */
    @Transaction // 事务管理
    @Query("DELETE FROM sports_type_table WHERE title = :title")
    suspend fun deleteSportsItemByPrimary(title: String)


}
