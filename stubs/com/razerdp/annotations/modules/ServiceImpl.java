// Stand-in for the annotation of an outside module-registry library (not served by a registry): the
// marker its annotation processor reads to generate the registry classes. Only the marker is needed here.
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
