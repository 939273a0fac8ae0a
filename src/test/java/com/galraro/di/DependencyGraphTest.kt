package com.galraro.di

import com.galraro.application.TunedApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sun.misc.Unsafe
import java.lang.reflect.Field
import javax.inject.Inject

@RunWith(RobolectricTestRunner::class)
class DependencyGraphTest {

    @Test
    fun everyInjectTargetGetsEachOfItsInjectedFieldsFilled() {
        val injector = (RuntimeEnvironment.getApplication() as TunedApplication).buildInstanceComponent()
        // allocateInstance makes each target without running a constructor, so classes that need
        // arguments can still be injected.
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        // Every inject method on MemberInjector is checked; its first parameter type is the target
        // class.
        val unfilled = MemberInjector::class.java.methods.filter { it.name.startsWith("inject") }.flatMap { method ->
            val type = method.parameterTypes[0]
            val target = unsafe.allocateInstance(type)
            method.invoke(injector, target)
            // Superclasses are walked too, since injected fields may be declared on a base class.
            generateSequence<Class<*>>(type) { it.superclass }.flatMap { it.declaredFields.asSequence() }
                    .filter { it.isAnnotationPresent(Inject::class.java) }
                    .filter { field: Field -> field.isAccessible = true; field.get(target) == null }
                    .map { "${type.simpleName}.${it.name}" }.toList()
        }
        // Unfilled fields are listed as Type.field, so the failure names each one.
        assertEquals(emptyList<String>(), unfilled)
    }
}
