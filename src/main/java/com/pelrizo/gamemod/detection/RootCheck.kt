package com.pelrizo.gamemod.detection

/** One of RootDetector's five checks: the key its result is kept under. */
sealed class RootCheck

/** An su binary, looked for by the SUService. */
object SuServiceCheck : RootCheck()

/** The boot id changed under the same build fingerprint with another package hash. */
object BootIdCheck : RootCheck()

object MdCountCheck : RootCheck()

object MdFlagCheck : RootCheck()

object MdStateCheck : RootCheck()
