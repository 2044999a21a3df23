/*
 * Turns a response body string into a typed value and signals failure by throwing FaceError.
 */
package card.com.hukei.drugstore.face.parser;

import card.com.hukei.drugstore.face.exception.FaceError;

public interface Parser<T> {

    T parse(String body) throws FaceError;

}
