// Stand-in for Realm's migration API (io.realm): schema edits applied to the rows of the in-memory store.
package io.realm

interface RealmMigration {
    fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long)
}

enum class FieldAttribute { INDEXED, PRIMARY_KEY, REQUIRED }

class DynamicRealm internal constructor(private val store: RealmStore) {
    val schema: RealmSchema get() = RealmSchema(store)
}

class RealmSchema internal constructor(private val store: RealmStore) {
    /** The schema of the stored class with this simple name, or null if none is stored. */
    fun get(className: String): RealmObjectSchema? =
        store.tables.keys.firstOrNull { it.simpleName == className }?.let { RealmObjectSchema(store, it) }
}

class RealmObjectSchema internal constructor(private val store: RealmStore, private val clazz: Class<*>) {
    fun interface Function {
        fun apply(obj: DynamicRealmObject)
    }

    /** The model class declares its fields, so this only checks that the field is there with that type. */
    fun addField(fieldName: String, fieldType: Class<*>, vararg attributes: FieldAttribute): RealmObjectSchema {
        val field = RealmStore.field(clazz, fieldName)
        require(field.type == fieldType || field.type.kotlin.javaObjectType == fieldType) { "Field '$fieldName' is not a ${fieldType.simpleName}" }
        return this
    }

    fun transform(function: Function): RealmObjectSchema {
        store.table(clazz).toList().forEach { function.apply(DynamicRealmObject(it)) }
        return this
    }
}

class DynamicRealmObject internal constructor(private val obj: RealmObject) {
    fun setString(fieldName: String, value: String?) {
        val field = RealmStore.field(obj.javaClass, fieldName)
        require(field.type == String::class.java) { "Field '$fieldName' is not a String" }
        field.set(obj, value)
    }
}
