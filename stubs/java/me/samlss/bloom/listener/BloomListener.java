/*
 * Stand-in for Bloom (me.samlss.bloom, not served by the registry): told when a burst starts and
 * when it has ended.
 */
package me.samlss.bloom.listener;

public interface BloomListener {

    void onBegin();

    void onEnd();
}
