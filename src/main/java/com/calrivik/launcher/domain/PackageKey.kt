package com.calrivik.launcher.domain

/** Identity of an installed app: package plus the profile it lives in. */
data class PackageKey(val profileSerial: Long, val packageName: String) {
    /**
     * Both fields feed the hash, matching the data class's generated equals.
     */
    override fun hashCode(): Int = packageName.hashCode() * 31 + profileSerial.hashCode()

    override fun toString(): String = "PackageKey(packageName=$packageName, profileSerial=$profileSerial)"
}
