package com.zallevik.provider.http.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class JsonUtil {

	public static class TypeToken {

		/**
		 * The type argument of the generic superclass: X for an anonymous subclass of Base<X>.
		 */
		public static Type getSuperclassTypeParameter(Class<?> subclass) {
			Type superclass = subclass.getGenericSuperclass();
			if (!(superclass instanceof ParameterizedType)) {
				throw new IllegalArgumentException(subclass + " has no type argument");
			}
			return ((ParameterizedType) superclass).getActualTypeArguments()[0];
		}
	}
}
