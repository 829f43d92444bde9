// Stand-in for Google Analytics' ecommerce Product (not served by any registry), under the name the app uses.
package ecommerce;

public class Product {
}
