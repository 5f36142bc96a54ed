/*
 * Holds one content item's identifiers, URLs, text metadata and state flags as public mutable
 * fields, and is Serializable so it can be passed or stored whole. equals and hashCode use the
 * same fields: the strings from title through language, plus downloaded, index and timestamp.
 * note, pendingDelete and the nine fields from playlistId onward are left out, so entries that
 * differ only in those compare equal and hash alike.
 */
package app.bookmarks;

import java.io.Serializable;

public final class ContentEntry implements Serializable
{
	public String title;
	public String contentId;
	public String trackId;
	public String categoryId;
	public String downloadId;
	public String thumbnailUrl;
	public String mediaUrl;
	public String localPath;
	public String subtitle;
	public String description;
	public String series;
	public String episode;
	public String publishDate;
	public String language;
	public String note;
	public boolean downloaded;
	public boolean pendingDelete;
	/**
	 * Both default to -1 rather than 0 and take part in equals and hashCode, so an entry that
	 * never had index or timestamp set equals only another entry that also still holds -1.
	 */
	public int index = -1;
	public long timestamp = -1L;
	// Fields of a playlist item and of a playing item that have no slot above.
	public String playlistId;
	public String fullTitle;
	public String displayTitle;
	public String trackNumber;
	public String trackTitle;
	public String artist;
	public String checksum;
	public String lastModified;
	public String subtitleUrl;

	/**
	 * Only another ContentEntry can be equal, checked by exact class; the three primitive fields
	 * are compared first, then each string, where two nulls count as equal but a null and a
	 * non-null do not.
	 */
	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj) {
			return true;
		}

		if (obj != null) {
			Class objClass = obj.getClass();
			if (ContentEntry.class == objClass) {
				ContentEntry other = (ContentEntry) obj;
				if (this.downloaded != other.downloaded) {
					return false;
				}

				if (this.index != other.index) {
					return false;
				}

				if (this.timestamp != other.timestamp) {
					return false;
				}

				// Each string comparison returns false at the first mismatch, so the fields after
				// it are not read.
				String title = this.title;
				if (title != null) {
					if (!title.equals(other.title)) {
						return false;
					}
				}
				else {
					if (other.title != null) {
						return false;
					}
				}

				String contentId = this.contentId;
				if (contentId != null) {
					if (!contentId.equals(other.contentId)) {
						return false;
					}
				}
				else {
					if (other.contentId != null) {
						return false;
					}
				}

				String trackId = this.trackId;
				if (trackId != null) {
					if (!trackId.equals(other.trackId)) {
						return false;
					}
				}
				else {
					if (other.trackId != null) {
						return false;
					}
				}

				String categoryId = this.categoryId;
				if (categoryId != null) {
					if (!categoryId.equals(other.categoryId)) {
						return false;
					}
				}
				else {
					if (other.categoryId != null) {
						return false;
					}
				}

				String downloadId = this.downloadId;
				if (downloadId != null) {
					if (!downloadId.equals(other.downloadId)) {
						return false;
					}
				}
				else {
					if (other.downloadId != null) {
						return false;
					}
				}

				String thumbnailUrl = this.thumbnailUrl;
				if (thumbnailUrl != null) {
					if (!thumbnailUrl.equals(other.thumbnailUrl)) {
						return false;
					}
				}
				else {
					if (other.thumbnailUrl != null) {
						return false;
					}
				}

				String mediaUrl = this.mediaUrl;
				if (mediaUrl != null) {
					if (!mediaUrl.equals(other.mediaUrl)) {
						return false;
					}
				}
				else {
					if (other.mediaUrl != null) {
						return false;
					}
				}

				String localPath = this.localPath;
				if (localPath != null) {
					if (!localPath.equals(other.localPath)) {
						return false;
					}
				}
				else {
					if (other.localPath != null) {
						return false;
					}
				}

				String subtitle = this.subtitle;
				if (subtitle != null) {
					if (!subtitle.equals(other.subtitle)) {
						return false;
					}
				}
				else {
					if (other.subtitle != null) {
						return false;
					}
				}

				String description = this.description;
				if (description != null) {
					if (!description.equals(other.description)) {
						return false;
					}
				}
				else {
					if (other.description != null) {
						return false;
					}
				}

				String series = this.series;
				if (series != null) {
					if (!series.equals(other.series)) {
						return false;
					}
				}
				else {
					if (other.series != null) {
						return false;
					}
				}

				String episode = this.episode;
				if (episode != null) {
					if (!episode.equals(other.episode)) {
						return false;
					}
				}
				else {
					if (other.episode != null) {
						return false;
					}
				}

				String publishDate = this.publishDate;
				if (publishDate != null) {
					if (!publishDate.equals(other.publishDate)) {
						return false;
					}
				}
				else {
					if (other.publishDate != null) {
						return false;
					}
				}

				String language = this.language;
				if (language != null) {
					// language is the last field checked, so once every field before it has
					// matched, its result is the answer.
					return language.equals(other.language);
				}

				return other.language == null;
			}
		}

		return false;
	}

	/**
	 * Uses the same fields as equals, multiplying by 31 before adding each next field; a null
	 * string adds 0, and downloaded adds 1 or 0.
	 */
	@Override
	public final int hashCode()
	{
		String title = this.title;
		int hashCode = 0;
		int result = ((title != null) ? title.hashCode() : 0) * 31;
		String contentId = this.contentId;
		result = (result + ((contentId != null) ? contentId.hashCode() : 0)) * 31;
		String trackId = this.trackId;
		result = (result + ((trackId != null) ? trackId.hashCode() : 0)) * 31;
		String categoryId = this.categoryId;
		result = (result + ((categoryId != null) ? categoryId.hashCode() : 0)) * 31;
		String downloadId = this.downloadId;
		result = (result + ((downloadId != null) ? downloadId.hashCode() : 0)) * 31;
		String thumbnailUrl = this.thumbnailUrl;
		result = (result + ((thumbnailUrl != null) ? thumbnailUrl.hashCode() : 0)) * 31;
		String mediaUrl = this.mediaUrl;
		result = (result + ((mediaUrl != null) ? mediaUrl.hashCode() : 0)) * 31;
		String localPath = this.localPath;
		result = (result + ((localPath != null) ? localPath.hashCode() : 0)) * 31;
		String subtitle = this.subtitle;
		result = (result + ((subtitle != null) ? subtitle.hashCode() : 0)) * 31;
		String description = this.description;
		result = (result + ((description != null) ? description.hashCode() : 0)) * 31;
		String series = this.series;
		result = (result + ((series != null) ? series.hashCode() : 0)) * 31;
		String episode = this.episode;
		result = (result + ((episode != null) ? episode.hashCode() : 0)) * 31;
		String publishDate = this.publishDate;
		result = (result + ((publishDate != null) ? publishDate.hashCode() : 0)) * 31;
		String language = this.language;
		if (language != null) {
			hashCode = language.hashCode();
		}

		int downloaded = this.downloaded ? 1 : 0;
		int index = this.index;
		long timestamp = this.timestamp;
		// The long timestamp is folded into an int by XOR of its high and low halves; a fresh
		// entry, with all strings null, downloaded false and both numbers at -1, hashes to -31:
		// the index step gives -1, times 31 is -31, and -1L folds to 0.
		return (((result + hashCode) * 31 + downloaded) * 31 + index) * 31 + (int) (timestamp ^ timestamp >>> 32);
	}
}
