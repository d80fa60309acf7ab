/*
 * Process-wide entry point for image loading. It is a lazily created singleton that creates
 * LoaderOptions and passes each request to a strategy shared by all callers. `setLoaderStrategy`
 * must be called before the first `loadImage`.
 */
package com.easy.module.image;

/**
 * 描述：ImageLoader框架设计与实现
 *
 * @see ILoaderStrategy#load(LoaderOptions)
 */
public class ImageLoader {
    private static volatile ImageLoader instance;
    private static ILoaderStrategy strategy;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        // Double-checked locking: the volatile field lets threads skip the lock once an instance
        // exists.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public LoaderOptions createOptions(String url) {
        // A null url becomes "", and surrounding spaces are trimmed, so "  a.png " turns into
        // "a.png".
        url = url == null ? "" : url;
        return new LoaderOptions(url.trim());
    }

    /**
     * Same as createOptions.
     */
    public LoaderOptions load(String url) {
        return createOptions(url);
    }

    public void loadImage(LoaderOptions options) {
        strategy.load(options);
    }

    public void setLoaderStrategy(ILoaderStrategy strategy) {
        // A null strategy is ignored and the current one is kept.
        if (strategy != null) {
            ImageLoader.strategy = strategy;
        }
    }
}
