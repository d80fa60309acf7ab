package com.easy.module.image;

/**
 * Image loading strategy set through ImageLoader.setLoaderStrategy.
 */
public interface ILoaderStrategy {
    void load(LoaderOptions options);
}
