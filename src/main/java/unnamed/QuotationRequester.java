/*
 * Requests a quotation by id, passing refresh through to the result handling.
 */
package unnamed;

public interface QuotationRequester {

    void request(boolean refresh, String id);
}
