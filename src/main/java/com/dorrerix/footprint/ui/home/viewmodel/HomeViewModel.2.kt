package com.dorrerix.footprint.ui.home.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calraro.storage.entity.DateEntity
import com.calraro.storage.entity.TabEntity
import com.calraro.storage.entity.TabType
import com.calraro.storage.repository.impl.DateRepositoryImpl
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.network.VIPApi
import com.dorrerix.footprint.util.formattingTime
import com.dorrerix.footprint.util.isToDay
import com.dorrerix.footprint.util.isYesterday
import com.dorrerix.footprint.util.longToDateStr
import com.dorrerix.footprint.util.todayTime
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.network.onSuccess
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

class HomeViewModel : ViewModel() {
    private var endPosition: Int = 0
    private val dateRepository = DateRepositoryImpl(FootPrintApplication.getInstance())

    private val vipApi = VIPApi()
    private val _tabList = MutableStateFlow<List<TabEntity>>(listOf())
    private val allDates = mutableListOf<DateEntity>()

    fun transferVIPInfoDialog(context: Context) {
        viewModelScope.launchSafe {
            vipApi.transferVipInfo().onSuccess(transferVIPInfoSuccess(context))
        }
    }

    fun refreshUserInfo(initVIPInfo: (Boolean) -> Unit) {
        viewModelScope.launchSafe {
            vipApi.refreshUserInfo().onSuccess(refreshUserInfoSuccess(initVIPInfo))
        }
    }

    fun rewardWeekVIP(context: Context) {
        viewModelScope.launchSafe {
            vipApi.validateReward("home").onSuccess(rewardWeekVipSuccess(context, this@HomeViewModel))
        }
    }

    /**
     * 获取日期列表并生成日期标签
     * 最多显示15个日期标签
     */
    fun getDateList(hasFutureTime: ((time: Long) -> Unit)? = null) {
        viewModelScope.launchSafe(
            error = getDateListError
        ) {
            val times = dateRepository.getDateList2()

            // This is cleared only after the fetch returns, so a failed fetch leaves the previous
            // dates in place.
            allDates.clear()

            Timber.tag("Gettab").d("getDateList times $times")
            var tabEntityList = mutableListOf<TabEntity>()
            var isTodayExit = false

            // 列表不为空时回调第一个日期
            times.firstOrNull()?.let {
                // This receives the repository's first entry even when that entry lies past the
                // cutoff below and gets no tab.
                hasFutureTime?.invoke(times.first())
            }

            // The cutoff is now plus 24 hours (86,400,000 ms). Entries that start a day or more
            // ahead get no tab and are not added to allDates.
            val endTime = System.currentTimeMillis() + 60 * 60 * 1000 * 24
            for (item in times) {
                val theDayStartTime = item.toLong()

                if (theDayStartTime < endTime) {
                    val formattingTime = formattingTime(theDayStartTime)

                    val tabEntity =
                        TabEntity(date = DateEntity(date = formattingTime), type = TabType.Normal, select = false)
                    when {
                        //把当天的日期转化为“今天”
                        isToDay(formattingTime) -> {
                            tabEntity.apply {
                                date.time = "今天"
                                title = "今天"
                                type = TabType.Normal//默认
                            }
                            isTodayExit = true
                        }
                        isYesterday(formattingTime) -> {
                            tabEntity.apply {
                                date.time = "昨天"
                                title = "昨天"
                            }
                        }
                        else -> {
                            tabEntity.apply {
                                date.time = longToDateStr(formattingTime, "MM月dd日")
                                title = longToDateStr(formattingTime, "MM月dd日")
                            }
                        }
                    }
                    tabEntityList.add(tabEntity)
                    endPosition += 1

                    // Unlike the tab, this entry always stores the "MM月dd日" text, even for today
                    // or yesterday.
                    allDates.add(
                        DateEntity(
                            date = formattingTime,
                            time = longToDateStr(formattingTime, "MM月dd日")
                        )
                    )
                    allDateListSize += 1
                }
            }

            // When the data has no today, a selected today tab is put at the front. That way the
            // list always has at least one element, and first() below cannot throw on an empty
            // repository result.
            if (!isTodayExit) {//没有今天就添加一个
                tabEntityList.add(
                    0,
                    TabEntity(
                        date = DateEntity(
                            date = todayTime(),
                            time = "今天"
                        ),
                        title = "今天",
                        type = TabType.Normal,
                        select = true
                    )
                )
            }

            /**
             * 最多取15个日期
             */
            if (tabEntityList.size > 15) {
                tabEntityList = tabEntityList.subList(0, 15)
                endPosition = tabEntityList.size - 1
                tabEntityList.last().apply {
                    type = TabType.End
                    hasNext = true
                    hasPre = false
                }
            }

            Timber.tag("Gettab").d("getDateList times ${tabEntityList.size}")
            tabEntityList.first().run {
                select = true
            }
            // Sports goes in before Overview, so Overview ends up at index 0 and Sports at 1. Date
            // tabs then start at index 2.
            tabEntityList.add(0, TabEntity(title = "运动", type = TabType.Sports))
            tabEntityList.add(0, TabEntity(title = "总览", type = TabType.Overview))

            // This passes a copy of the last tab, which is the End tab only when trimming
            // happened. The tab in the list keeps its own flags.
            setEndTabValue(tabEntityList.last().copy(hasNext = false, hasPre = true))
            setOnTodayTab(true)
            _tabList.value = tabEntityList
        }
    }

    /**
     * 判断第一个日期是否是今天，如果是今天，返回false
     * 如果不是今天或没有日期，返回true
     */
    fun dateListOld(): Boolean {
        // With no loaded dates, this returns true.
        return if (allDates.isEmpty()) {
            true
        } else {
            Timber.tag("HomeViewModel")
                .d("是否是今天" + allDates.first().date + " " + !isToDay(allDates.first().date))
            !isToDay(allDates.first().date)
        }
    }

    private suspend fun getPointsByTime(
        time: DateEntity,
        originalList: List<LGLocation>,
    ): FootData.Points {
        val points = FootData.Points(
            allPoints = originalList,
        )
        return points
    }

}
