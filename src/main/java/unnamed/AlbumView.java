/*
 * Shows a loaded album page, or an error message.
 */
package unnamed;

import com.cylerio.api.bean.company.CompanyAlbum;

/**
 * 公司相册页
 */
public interface AlbumView {

    void showAlbum(CompanyAlbum album);

    void showError(String msg);
}
