/*
 * A subclass of ResponseResult that adds no fields or methods of its own.
 */
package card.com.hukei.drugstore.face.model;

public class RegResult extends ResponseResult{
}
