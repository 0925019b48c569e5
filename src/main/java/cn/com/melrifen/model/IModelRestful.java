/*
 * Empty marker interface with no methods; classes implement it only as a type tag.
 */
package cn.com.melrifen.model;

public interface IModelRestful {
}
