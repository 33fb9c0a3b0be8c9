/*
 * Lists the related apps with their package name, display label and Huawei app id, and finds an
 * entry by exact package name. Constant names and package suffixes differ in places, so look
 * entries up by packageName rather than by constant name.
 */
package com.dorrerix.base.entity

/**
 * Constant names need not match package suffixes, e.g. findyou is com.dorrerix.sksh.
 */
enum class AppPackageEnum(val packageName: String, val label: String, val huaweiAppId: String) {

    partnertrainingai("com.dorrerix.partnertrainingai", "来音智能陪练", "104924415"),
    knowrhythm("com.dorrerix.konwrhythm", "懂音律", "102708711"),
    partnertrainingstudent("com.dorrerix.partnertrainingstudent", "来音练琴", "104346151"),
    partnertrainingteacher("com.dorrerix.partnertrainingteacher", "来音练琴老师端", "104632969"),
    laiyintuner("com.dorrerix.tuner", "来音调音器", "103212699"),
    laiyinviolin("com.dorrerix.violin", "来音小提琴", "106738151"),
    xihangpiano("com.dorrerix.piano", "来音钢琴", "104264859"),
    metronome("com.dorrerix.metronome", "来音节拍器", "102853199"),
    xihangfootprint("com.dorrerix.footprint", "灵敢足迹", "106061237"),
    findyou("com.dorrerix.sksh", "时刻守护", "100686065"),
    laiyinguitar("com.dorrerix.guitar", "来音吉他", "106722787"),
    vocalmusic("com.dorrerix.vocalmusic", "开嗓练声", "105050333"),
    laiyinprompt("com.dorrerix.teleprompter", "灵敢提词器", "103218531"),
    laiyinmusictheory("com.dorrerix.musictheory", "乐理手册", "104826603"),
    editscore("com.dorrerix.editscore", "来音制谱", "108675213"),
    ukulele("com.dorrerix.ukulele", "来音尤克里里", "107186155"),
    copywriting("com.dorrerix.copywriting", "灵敢文案提取", "110098815"),
    guzheng("com.dorrerix.guzheng", "来音古筝", "108422867"),
    accompany("com.dorrerix.accompany", "来音伴奏", "115393119"),
    drum("com.dorrerix.drum", "来音架子鼓", "115404193");

    companion object {
        fun fromPackageName(packageName: String): AppPackageEnum? {
            // The match is exact and case-sensitive, and any unknown package returns null. Every
            // listed package name is different, so at most one entry can match.
            return values().find { it.packageName == packageName }
        }
    }
}
