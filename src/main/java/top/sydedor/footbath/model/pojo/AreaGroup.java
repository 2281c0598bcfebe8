/*
 * Empty class with no fields or methods.
 */
package top.sydedor.footbath.model.pojo;

public class AreaGroup {
}
