package r.p;

import androidx.lifecycle.MutableLiveData;

/**
 * Forwarding class for the minified name of {@code androidx.lifecycle.MutableLiveData}, which the
 * repository and view models name on many lines: {@code b} hands the value on to postValue.
 */
public class t_2<T> extends MutableLiveData<T> {
    public void b(T value) {
        postValue(value);
    }
}
