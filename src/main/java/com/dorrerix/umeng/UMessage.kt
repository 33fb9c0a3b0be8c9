/*
 * Plain holder for a push message's raw JSON and its string extras.
 */
package com.dorrerix.umeng

import org.json.JSONObject

class UMessage(val raw: JSONObject, val extra: Map<String, String>)
