// Stand-in for Google Analytics' ecommerce ProductAction (not served by any registry), under the name the app uses.
package ecommerce;

public class ProductAction {
}
