/*
 * Holds the delivery details for a contract: the receiver, how to contact them, the area and
 * address, and the carrier name and number. Every field is a string that is set and read through
 * its own accessor with no validation, so any of them stays null until set. Because deliver_nbr
 * and contract_contact are text rather than numbers, leading zeros and symbols are kept as given.
 */
package com.cylerio.zxsq.http.bean.norder;

public class ContractDeliveryInfo {

    private String contract_receiver;
    private String contract_contact;
    private String contract_area;
    private String contract_address;
    private String deliver_company;
    private String deliver_nbr;

    public String getContract_receiver() {
        return contract_receiver;
    }

    public void setContract_receiver(String contract_receiver) {
        this.contract_receiver = contract_receiver;
    }

    public String getContract_contact() {
        return contract_contact;
    }

    public void setContract_contact(String contract_contact) {
        this.contract_contact = contract_contact;
    }

    public String getContract_area() {
        return contract_area;
    }

    public void setContract_area(String contract_area) {
        this.contract_area = contract_area;
    }

    public String getContract_address() {
        return contract_address;
    }

    public void setContract_address(String contract_address) {
        this.contract_address = contract_address;
    }

    public String getDeliver_company() {
        return deliver_company;
    }

    public void setDeliver_company(String deliver_company) {
        this.deliver_company = deliver_company;
    }

    public String getDeliver_nbr() {
        return deliver_nbr;
    }

    public void setDeliver_nbr(String deliver_nbr) {
        this.deliver_nbr = deliver_nbr;
    }

    /**
     * String concatenation turns a null field into the text "null" rather than throwing, so this
     * works on a partly filled object; the six fields appear in declaration order.
     */
    @Override
    public String toString() {
        return "ContractDeliveryInfo [contract_receiver=" + contract_receiver
                + ", contract_contact=" + contract_contact + ", contract_area="
                + contract_area + ", contract_address=" + contract_address
                + ", deliver_company=" + deliver_company + ", deliver_nbr="
                + deliver_nbr + "]";
    }

}
