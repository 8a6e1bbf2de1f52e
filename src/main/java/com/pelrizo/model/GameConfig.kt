/*
 * Holds a nullable list of strings under the field name dbu.
 */
package com.pelrizo.model

data class GameConfig(val dbu: List<String>?)
