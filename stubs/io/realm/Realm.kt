// Stand-in for Realm (io.realm): an in-memory object store per configuration name, with the members the app calls.
package io.realm

import android.content.Context
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import java.io.Closeable
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.Date
import java.util.IdentityHashMap
import java.util.concurrent.locks.ReentrantLock

interface RealmModel

enum class Sort { ASCENDING, DESCENDING }

/** An object the store keeps; one returned by a query is the stored (managed) object itself. */
abstract class RealmObject : RealmModel {
    @Transient internal var store: RealmStore? = null

    fun deleteFromRealm() {
        val s = store ?: throw IllegalStateException("This object is not managed by Realm")
        s.checkWritable()
        s.tables[javaClass]?.removeIf { it === this }
        store = null
    }
}

open class RealmList<E> : ArrayList<E>()

class RealmResults<E> internal constructor(private val store: RealmStore, private val rows: MutableList<E>) : AbstractList<E>() {
    override val size: Int get() = rows.size
    override fun get(index: Int): E = rows[index]

    fun deleteAllFromRealm(): Boolean {
        if (rows.isEmpty()) return false
        rows.toList().forEach { (it as RealmObject).deleteFromRealm() }
        rows.clear()
        return true
    }
}

class RealmConfiguration private constructor(val realmFileName: String, val schemaVersion: Long, val migration: RealmMigration?) {
    class Builder {
        private var name = "default.realm"
        private var version = 0L
        private var migration: RealmMigration? = null

        fun name(filename: String): Builder { name = filename; return this }
        fun schemaVersion(schemaVersion: Long): Builder { version = schemaVersion; return this }
        fun migration(migration: RealmMigration): Builder { this.migration = migration; return this }
        fun build(): RealmConfiguration = RealmConfiguration(name, version, migration)
    }
}

/** The rows of one configuration; every read and write holds its lock, a transaction for its whole length. */
internal class RealmStore {
    val tables = HashMap<Class<*>, MutableList<RealmObject>>()
    val lock = ReentrantLock()
    var writing = false

    fun checkWritable() = check(writing && lock.isHeldByCurrentThread) { "Cannot modify managed objects outside of a write transaction." }

    fun table(clazz: Class<*>) = tables.getOrPut(clazz) { ArrayList() }

    fun <T> locked(block: () -> T): T { lock.lock(); try { return block() } finally { lock.unlock() } }

    fun put(obj: RealmModel, update: Boolean) {
        checkWritable()
        val rows = table(obj.javaClass)
        val key = primaryKeyField(obj.javaClass)
        val existing = key?.let { k -> rows.firstOrNull { sameValue(k.get(it), k.get(obj)) } }
        // Linked objects with a primary key are stored in their own tables too, as Realm does.
        fields(obj.javaClass).map { it.get(obj) }.flatMap { if (it is RealmList<*>) it else listOf(it) }
                .forEach { if (it is RealmObject && primaryKeyField(it.javaClass) != null) put(it, true) }
        when {
            existing == null -> rows.add(copyOf(obj as RealmObject).also { it.store = this })
            update -> copyFields(copyOf(obj as RealmObject), existing)
            else -> throw IllegalArgumentException("Primary key value already exists: ${key!!.get(obj)}")
        }
    }

    companion object {
        fun fields(clazz: Class<*>): List<Field> {
            val out = ArrayList<Field>()
            var c: Class<*>? = clazz
            while (c != null && c != RealmObject::class.java && c != Any::class.java) {
                c.declaredFields.filterTo(out) {
                    !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isAnnotationPresent(Ignore::class.java)
                }
                c = c.superclass
            }
            out.forEach { it.isAccessible = true }
            return out
        }

        fun field(clazz: Class<*>, name: String): Field =
            fields(clazz).firstOrNull { it.name == name } ?: throw IllegalArgumentException("Field '$name' does not exist in '${clazz.simpleName}'")

        fun primaryKeyField(clazz: Class<*>): Field? = fields(clazz).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }

        fun sameValue(a: Any?, b: Any?): Boolean = when {
            a is Number && b is Number ->
                if (a is Double || a is Float || b is Double || b is Float) a.toDouble() == b.toDouble() else a.toLong() == b.toLong()
            else -> a == b
        }

        @Suppress("UNCHECKED_CAST")
        fun <T : RealmObject> copyOf(obj: T): T {
            val ctor = obj.javaClass.getDeclaredConstructor().apply { isAccessible = true }
            return ctor.newInstance().also { copyFields(obj, it) } as T
        }

        fun copyFields(from: RealmObject, to: RealmObject) {
            fields(from.javaClass).forEach { it.set(to, copyValue(it.get(from))) }
        }

        private fun copyValue(value: Any?): Any? = when (value) {
            is RealmObject -> copyOf(value)
            is RealmList<*> -> RealmList<Any?>().also { list -> value.mapTo(list) { copyValue(it) } }
            is Date -> Date(value.time)
            else -> value
        }
    }
}

class Realm private constructor(private val store: RealmStore) : Closeable {
    private var closed = false

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    override fun close() {
        closed = true
    }

    /**
     * Checks only for closing, while Realm also throws when an instance is used from another
     * thread.
     */
    private fun checkOpen() = check(!closed) { "This Realm instance has already been closed, making it unusable." }

    /** Runs the block under the store's lock; if it throws, every row and field is put back as it was. */
    fun executeTransaction(transaction: Transaction) {
        checkOpen()
        store.locked {
            check(!store.writing) { "The Realm is already in a write transaction" }
            val before = store.tables.mapValues { (_, rows) -> rows.toList() }
            val values = IdentityHashMap<RealmObject, RealmObject>().apply { before.values.flatten().forEach { put(it, RealmStore.copyOf(it)) } }
            store.writing = true
            try {
                transaction.execute(this)
            } catch (e: Throwable) {
                store.tables.clear()
                before.forEach { (clazz, rows) -> store.tables[clazz] = rows.toMutableList() }
                values.forEach { (obj, copy) -> RealmStore.copyFields(copy, obj); obj.store = store }
                throw e
            } finally {
                store.writing = false
            }
        }
    }

    fun <E : RealmModel> where(clazz: Class<E>): RealmQuery<E> {
        checkOpen()
        return RealmQuery(store, clazz)
    }

    /** Saves a copy; a row with the same primary key makes this fail. */
    fun insert(obj: RealmModel) { checkOpen(); store.put(obj, false) }

    /** Saves a copy, or overwrites the row with the same primary key. */
    fun insertOrUpdate(obj: RealmModel) { checkOpen(); store.put(obj, true) }

    fun insertOrUpdate(objects: Collection<RealmModel>) = objects.forEach { insertOrUpdate(it) }

    /** A detached deep copy that later writes to the store do not change. */
    fun <E : RealmModel> copyFromRealm(obj: E): E {
        checkOpen()
        @Suppress("UNCHECKED_CAST")
        return store.locked { RealmStore.copyOf(obj as RealmObject) } as E
    }

    fun <E : RealmModel> copyFromRealm(objects: Iterable<E>): List<E> = objects.map { copyFromRealm(it) }

    companion object {
        private val stores = HashMap<String, RealmStore>()
        private var defaultConfiguration: RealmConfiguration? = null

        @JvmStatic
        @Synchronized
        fun init(context: Context) {
            if (defaultConfiguration == null) defaultConfiguration = RealmConfiguration.Builder().build()
        }

        @JvmStatic
        @Synchronized
        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }

        @JvmStatic
        @Synchronized
        fun getDefaultInstance(): Realm {
            val config = defaultConfiguration ?: throw IllegalStateException("Call `Realm.init(Context)` before calling this method.")
            // A new instance on every call, unlike Realm, which keeps one reference-counted
            // instance per thread.
            return Realm(stores.getOrPut(config.realmFileName) { RealmStore() })
        }
    }
}

class RealmQuery<E : RealmModel> internal constructor(private val store: RealmStore, private val clazz: Class<E>) {
    private val conditions = ArrayList<(Any) -> Boolean>()
    private var negateNext = false
    private var sortField: String? = null
    private var sortOrder = Sort.ASCENDING

    private fun value(obj: Any, fieldName: String): Any? = RealmStore.field(clazz, fieldName).get(obj)

    private fun add(condition: (Any) -> Boolean): RealmQuery<E> {
        val negate = negateNext
        negateNext = false
        conditions.add { negate != condition(it) }
        return this
    }

    fun equalTo(fieldName: String, value: Any?): RealmQuery<E> {
        RealmStore.field(clazz, fieldName)
        return add { RealmStore.sameValue(value(it, fieldName), value) }
    }

    fun `in`(fieldName: String, values: Array<out Any?>): RealmQuery<E> {
        RealmStore.field(clazz, fieldName)
        return add { row -> values.any { RealmStore.sameValue(value(row, fieldName), it) } }
    }

    fun lessThan(fieldName: String, value: Long): RealmQuery<E> {
        RealmStore.field(clazz, fieldName)
        return add { (value(it, fieldName) as? Number)?.let { v -> v.toLong() < value } ?: false }
    }

    /** Negates the condition that follows. */
    fun not(): RealmQuery<E> {
        negateNext = !negateNext
        return this
    }

    fun sort(fieldName: String, sortOrder: Sort): RealmQuery<E> {
        RealmStore.field(clazz, fieldName)
        sortField = fieldName
        this.sortOrder = sortOrder
        return this
    }

    @Suppress("UNCHECKED_CAST")
    fun findAll(): RealmResults<E> = store.locked {
        var rows = (store.tables[clazz] ?: emptyList<RealmObject>()).filter { row -> conditions.all { it(row) } }
        sortField?.let { f ->
            val byField = compareBy<RealmObject> { value(it, f) as Comparable<Any>? }
            rows = rows.sortedWith(if (sortOrder == Sort.DESCENDING) byField.reversed() else byField)
        }
        // A snapshot that later writes do not change, unlike Realm's live, auto-updating results.
        RealmResults(store, rows.toMutableList() as MutableList<E>)
    }

    fun findFirst(): E? = findAll().firstOrNull()
}
