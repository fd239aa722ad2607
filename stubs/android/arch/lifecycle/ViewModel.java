// Stand-in for the arch ViewModel (android.arch.lifecycle), written from this project's callers.
package android.arch.lifecycle;

/**
 * No onCleared() here, unlike the arch ViewModel, so a model is never told its store was dropped.
 */
public abstract class ViewModel {
}
