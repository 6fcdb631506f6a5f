package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Pools for creating/ managing the creation of instances of arbitrary classes and subclasses.
 */
public final class FactoryPools {
  private static final String TAG = "FactoryPools";
  /**
   * This resetter is shared by every pool that has no resetter. It holds no state, so one instance
   * can serve all element types.
   */
  private static final Resetter<Object> NO_OP_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(Object object) {
          // Do nothing.
        }
      };

  /**
   * Interface for objects that can be pooled by the pools returned from {@link #createPool}.
   */
  public interface Poolable {
    /**
     * Returns the current {@link StateVerifier} for this object.
     */
    StateVerifier getStateVerifier();
  }

  /**
   * Allows additional work to happen for items before they are returned to a pool created by
   * this class.
   */
  public interface Resetter<T> {
    /**
     * Resets the object and any state contained within it before it is pooled.
     *
     * <p> Usage:
     * <pre>
     *  public void reset(MyPoolable instance) {
     *    instance.reset();
     *  }
     * </pre>
     */
    void reset(T object);
  }

  /**
   * Allows default initialization of objects created by {@link Pools.Pool#acquire}.
   */
  public interface Factory<T> {
    /**
     * Returns a new instance of the object to be used.
     *
     * <p> Usage:
     * <pre>
     *  public T createInstance() {
     *    return new T();
     *  }
     * </pre>
     */
    T create();
  }

  /**
   * Wraps the given pool so that missing instances are created by the given factory and
   * released instances are not reset.
   */
  private static <T extends Poolable> Pools.Pool<T> wrapPool(
      Pools.Pool<T> pool, Factory<T> factory) {
    return newPool(pool, factory, FactoryPools.<T>noOpResetter());
  }

  /**
   * Returns a {@link Pools.Pool} that wraps the given pool.
   *
   * @param pool the backing pool to use
   * @param factory creates instances when new instances are required
   * @param resetter will be given an opportunity to reset required before instances are stored in
   *                 the pool
   * @param <T> the type of object the pool will contained.
   */
  private static <T> Pools.Pool<T> newPool(
      Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
    return new FactoryPool<>(pool, factory, resetter);
  }

  @SuppressWarnings("unchecked")
  private static <T> Resetter<T> noOpResetter() {
    // The unchecked cast is sound because reset never touches its argument.
    return (Resetter<T>) NO_OP_RESETTER;
  }

  /**
   * size caps how many released instances are kept, and SimplePool rejects a size of zero or less.
   * acquire still works once the pool is empty, because the factory then creates a new instance.
   */
  public static <T extends Poolable> Pools.Pool<T> createPool(int size, Factory<T> factory) {
    Pools.Pool<T> pool = new Pools.SimplePool<>(size);
    return wrapPool(pool, factory);
  }

  public static <T> Pools.Pool<List<T>> defaultListPool() {
    return listPool(20);
  }

  /**
   * Each list is cleared on release, so whoever acquires it next always starts with an empty list.
   */
  public static <T> Pools.Pool<List<T>> listPool(int size) {
    Pools.Pool<List<T>> pool = new Pools.SimplePool<>(size);
    return newPool(
        pool,
        new Factory<List<T>>() {
          @Override
          public List<T> create() {
            return new ArrayList<>();
          }
        },
        new Resetter<List<T>>() {
          @Override
          public void reset(List<T> object) {
            object.clear();
          }
        });
  }

  private static final class FactoryPool<T> implements Pools.Pool<T> {
    private final Pools.Pool<T> pool;
    private final Factory<T> factory;
    private final Resetter<T> resetter;

    FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      // The backing pool returns null when it is empty, and only then is the factory asked for a
      // new instance.
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
          String message = "Created new " + result.getClass();
        }
      }

      // The instance is marked as in use before it is handed out, so the StateVerifier can tell a
      // live object from a released one.
      if (result instanceof Poolable) {
        ((Poolable) result).getStateVerifier().setRecycled(false /*isReleased*/);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      // The instance is marked released and reset before it is offered to the backing pool. This
      // happens even when a full pool then refuses it and release returns false.
      if (instance instanceof Poolable) {
        ((Poolable) instance).getStateVerifier().setRecycled(true /*isReleased*/);
      }
      resetter.reset(instance);

      return pool.release(instance);
    }
  }
}
