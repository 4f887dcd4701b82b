/*
 * Reaches non-public fields and methods by reflection, searching the receiver's class and then
 * each superclass, so a member declared on a parent is found. The first match wins and is made
 * accessible.
 */
package com.calrivik.library.util

import java.lang.reflect.Field

/**
 * firstNotNullOf throws NoSuchElementException when no class up the chain declares the name.
 */
private fun Class<*>.field(name: String): Field =
    generateSequence(this) { it.superclass }
        .firstNotNullOf { type -> type.declaredFields.firstOrNull { it.name == name } }
        .apply { isAccessible = true }

/** Reads a library's private field, for library bodies that no public member serves. */
fun Any.privateField(name: String): Any? = javaClass.field(name).get(this)

/**
 * Writes through the same lookup; a value that does not fit the field's type makes Field.set
 * throw.
 */
fun Any.setPrivateField(name: String, value: Any?) = javaClass.field(name).set(this, value)

/** Calls a library's private method by name and arity, for library bodies that no public member serves. */
fun Any.callPrivate(name: String, vararg args: Any?): Any? =
    generateSequence(javaClass) { it.superclass }
        .firstNotNullOf { type -> type.declaredMethods.firstOrNull { it.name == name && it.parameterCount == args.size } }
        .apply { isAccessible = true }
        .invoke(this, *args)
